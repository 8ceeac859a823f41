/*
 * Builds the chat views for the multi layout and forwards tab switches to them. initView creates
 * the multi message view and multi input view, hides the input, links them and adds both to the
 * provider. showVideoTab and showStudyAchievementTab pass through only when the current message
 * view is a LiveMessageMultiView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageMultiInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageMultiView;

public class ChatMessageMultiBll extends BaseChatMessageBll {

    public ChatMessageMultiBll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
    }

    @Override
    public void initView() {
        mChatMessageView = new LiveMessageMultiView(mContext, mChatProvider, liveMessageEntities);
        mInputView = new ChatMessageMultiInputView(mContext, mChatProvider);
        mInputView.setmRegion("all");
        // The input starts hidden in this layout.
        mInputView.showInput(false);
        mChatMessageView.setInputAction(mInputView);
        mChatMessageView.setMode(mMode);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }

    /**
     * 显示视频tab
     *
     * @param isChatMex 是否是聊天
     */
    public void showVideoTab(boolean isChatMex) {

        // instanceof is false for a null view, so calls made before initView do nothing.
        if (mChatMessageView instanceof LiveMessageMultiView) {
            ((LiveMessageMultiView) mChatMessageView).showVideoTab(isChatMex);
        }

    }

    /**
     * 显示成绩tab
     *
     * @param isShow true显示成绩隐藏视频  false与其相反
     */
    public void showStudyAchievementTab(boolean isShow, boolean isRaisedHand) {

        if (mChatMessageView instanceof LiveMessageMultiView) {
            ((LiveMessageMultiView) mChatMessageView).showStudyAchievementTab(isShow, isRaisedHand);
        }
    }
}
