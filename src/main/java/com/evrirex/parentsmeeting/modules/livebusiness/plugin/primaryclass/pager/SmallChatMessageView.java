/*
 * Lets a plugin driver supply the chat view that the playback pager shows as a swipeable page.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 聊天窗口
 */

public interface SmallChatMessageView {

    BaseLivePluginView getChatMessageView();
}
