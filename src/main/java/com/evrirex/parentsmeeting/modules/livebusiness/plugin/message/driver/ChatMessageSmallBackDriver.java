/*
 * Playback chat driver for a small-class layout that creates LiveBackMessageSmallView, places it
 * in the chat_message region and reacts to events on the chat_message_provider bus. The message
 * list is shown, and history loaded, only in mode 1. onPlaying is overridden to do nothing, so the
 * base class's onPlaying is never called from this driver. Other plugins adjust the view's top
 * offset and visibility through onChanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageSmallView;

/**
 * 小班回放消息处理
 */
public class ChatMessageSmallBackDriver extends BaseChatMessageBackDriver {

    public ChatMessageSmallBackDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        // Subscribes to the chat_message_provider channel so that onChanged receives the events
        // handled below.
        PluginEventBus.register(this, "chat_message_provider", this);
    }

    @Override
    protected BaseLiveBackMessageView initView() {
        mMsgView = new LiveBackMessageSmallView(mLiveRoomProvider.getWeakRefContext().get());
        // Unlike the show driver, this one attaches its own view to the room layout.
        mLiveRoomProvider.addView(this, mMsgView, "message", new LiveViewRegion("chat_message"));
        return mMsgView;
    }

    @Override
    protected boolean showHistoryMsg() {
        return "1".equals(mCurrentMode);
    }

    @Override
    public void onModeChange(String mode) {
        super.onModeChange(mode);
        // mCurrentMode is read after the superclass has processed the change, and the list follows
        // it: it is visible only in mode 1.
        if (mMsgView != null) {
            if ("1".equals(mCurrentMode)) {
                mMsgView.showMsgList(true);
            } else {
                mMsgView.showMsgList(false);
            }
        }
    }

    @Override
    public void onPlaying(long position, long duration) {
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        switch (operation) {
            case "chat_addview":
                if (mMsgView != null) {
                    mMsgView.setTopHeight(pluginEventData.getInt("chat_addview"));
                }
                break;
            case "set_msg_visible":
                if (mMsgView != null) {
                    // INVISIBLE rather than GONE keeps the view's space in the layout while it is
                    // hidden.
                    mMsgView.
                            setVisibility(pluginEventData.getBoolean("key_msg_visible") ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until initView has assigned mMsgView.
     */
    public BaseLivePluginView getChatMessageView() {
        return mMsgView;
    }
}
