/*
 * Provides the message view to BaseChatMessageBackDriver and adjusts it on mode changes and
 * chat_message_provider events. initView creates and attaches a new view, chosen by skinType, on
 * each call. History and the message list are shown only in mode 1. Filter and unknown-message
 * events update the view, and the filter also sets the current group id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageMsView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessagePsView;

/**
 * 三分屏回复消息
 *
 */
public class ChatMessageBackTriDriver extends BaseChatMessageBackDriver {

    public ChatMessageBackTriDriver(ILiveRoomProvider context, Bundle bundle) {
        super(context, bundle);
        PluginEventBus.register(this, "chat_message_provider", ChatMessageBackTriDriver.this);
    }

    @Override
    protected BaseLiveBackMessageView initView() {
        // Each call builds and adds a new view; skinType 1 picks the Ps view, and anything else
        // picks the Ms view.
        if (skinType == 1) {
            mMsgView = new LiveBackMessagePsView(mLiveRoomProvider.getWeakRefContext().get());
        } else {
            mMsgView = new LiveBackMessageMsView(mLiveRoomProvider.getWeakRefContext().get());
        }
        mLiveRoomProvider.addView(ChatMessageBackTriDriver.this, mMsgView, mPluginConfData.getViewLevel("message"), new LiveViewRegion("chat_message"));
        return mMsgView;
    }

    @Override
    protected boolean showHistoryMsg() {
        // Only mode 1 shows history; onModeChange uses the same test on mCurrentMode after
        // super.onModeChange has run.
        return "1".equals(mCurrentMode);
    }
    @Override
    public void onModeChange(String mode) {
        super.onModeChange(mode);
        if (mMsgView != null) {
            if ("1".equals(mCurrentMode)) {
                mMsgView.showMsgList(true);
            } else {
                mMsgView.showMsgList(false);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("chat_message_provider", ChatMessageBackTriDriver.this);
    }
    @Override
    public void onChanged(PluginEventData eventData) {
        super.onChanged(eventData);
        String operation = eventData.getOperation();
        switch (operation) {
            case "chat_filter_msg": {
                // The filter type is read using the operation name as key, and the group id is set
                // with it.
                int filterType = eventData.getInt(operation);
                if (mMsgView != null) {
                    mMsgView.setFilterType(filterType);
                    mMsgView.setGroupId(getGroupId());
                }
            }
            break;
            case "chat_show_unknown": {
                if (mMsgView != null) {
                    mMsgView.showUnknown(eventData.getBoolean(operation));
                }
            }
            break;
            default:
                break;
        }
    }

    public String getGroupId() {
        // Returns the pk id as a string, or null when there is no group-class share data.
        if (mLiveRoomProvider.getDataStorage().getGroupClassShareData() != null) {
            return String.valueOf(mLiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
        } else {
            return null;
        }

    }
}
