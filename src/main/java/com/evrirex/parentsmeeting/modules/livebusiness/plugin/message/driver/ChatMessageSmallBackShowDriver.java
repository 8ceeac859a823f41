/*
 * Playback chat driver that builds a LiveMessageSmallShowBackView without attaching it, leaving
 * placement to whoever fetches it through getChatMessageView. It listens on the
 * chat_message_provider bus for top-offset, visibility and message-filter events. It shows the
 * list and history only in mode 1, and passes player progress on to the base class. getChatName
 * picks a display name from the stored user info.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageSmallShowBackView;

/**
 * 小班回放消息显示
 */
public class ChatMessageSmallBackShowDriver extends BaseChatMessageBackDriver {

    public ChatMessageSmallBackShowDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        PluginEventBus.register(this, "chat_message_provider", this);
    }

    @Override
    protected BaseLiveBackMessageView initView() {
        // The view is not added to the room layout here; callers place it through
        // getChatMessageView.
        mMsgView = new LiveMessageSmallShowBackView(mLiveRoomProvider.getWeakRefContext().get());
        return mMsgView;
    }

    @Override
    protected boolean showHistoryMsg() {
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
    public void onPlaying(long position, long duration) {
        // Forwards progress to the base class, unlike ChatMessageSmallBackDriver, which drops it.
        super.onPlaying(position, duration);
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
                    mMsgView.
                            setVisibility(pluginEventData.getBoolean("key_msg_visible") ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case "chat_filter_msg":
                // The filter value is read even when no view exists, and it is passed to the view
                // unchanged.
                int filterType = pluginEventData.getInt("chat_filter_msg");
                if (mMsgView != null) {
                    mMsgView.setFilterType(filterType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first non-empty value among the real, English and nick names, in that order.
     * With null user info, or all three empty, it returns an empty string. For example, an empty
     * real name with an English name set yields the English name.
     */
    protected String getChatName() {
        UserInfoProxy userInfo = mLiveRoomProvider.getDataStorage().getUserInfo();
        String realName = "";
        String engilshName = "";
        String nickName = "";
        if (userInfo != null) {
            realName = userInfo.getRealName();
            engilshName = userInfo.getEnglishName();
            nickName = userInfo.getNickName();
        }
        String name = "";
        if (!TextUtils.isEmpty(realName)) {
            name = realName;
        } else if (!TextUtils.isEmpty(engilshName)) {
            name = engilshName;
        } else if (!TextUtils.isEmpty(nickName)) {
            name = nickName;
        }
        return name;
    }

    public BaseLivePluginView getChatMessageView() {
        return mMsgView;
    }
}
