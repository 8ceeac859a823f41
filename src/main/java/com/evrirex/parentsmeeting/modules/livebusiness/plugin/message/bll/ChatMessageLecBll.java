/*
 * Builds the chat views for the lecture layout: a lecture message view over the shared message
 * list and a plain input view for the "all" region, linked together and then added to the
 * provider.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageLecView;

public class ChatMessageLecBll extends BaseChatMessageBll {
    public ChatMessageLecBll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
    }

    @Override
    public void initView() {
        mChatMessageView = new LiveMessageLecView(mContext, mChatProvider, liveMessageEntities);
        mInputView = new ChatMessageInputView(mContext, mChatProvider);
        mInputView.setmRegion("all");
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }
}
