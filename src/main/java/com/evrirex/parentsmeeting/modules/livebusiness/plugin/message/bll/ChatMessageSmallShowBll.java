/*
 * Creates only a small-class display message view, with an empty list and no input view, and does
 * so right in the constructor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageSmallShowView;

import java.util.ArrayList;

/**
 * 聊天信息显示，小班直播展示不用消息底下没有多的
 *
 */
public class ChatMessageSmallShowBll extends BaseChatMessageBll {
    public ChatMessageSmallShowBll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
        initView();
    }

    @Override
    public void initView() {
        // Unlike the other chat classes, nothing is torn down first and nothing is added to
        // mChatProvider here.
        mChatMessageView = new LiveMessageSmallShowView(mContext, mChatProvider, new ArrayList<>());
    }
}
