/*
 * Builds the chat views for the new quality-assessment mode on top of ChatMessageQualityBll.
 * initView removes and destroys any existing message and input views, keeping typed input text,
 * then chooses views. "in-class" gets the quality view with plain input, accompany mode gets the
 * tutor view with voice input, and otherwise skin 1 gets the voice quality view and any other skin
 * the plain view. Every branch sets the chat filter type to 0 and the chat view position to 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageNewModQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageTutorView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceQualityView;

/**
 * 质量评估 聊天新模式
 */

public class ChatMessageNewModQualityBll extends ChatMessageQualityBll {

    public ChatMessageNewModQualityBll(ILiveRoomProvider liveRoomProvider, IChatProvider chatProvider) {
        super(liveRoomProvider, chatProvider);
    }
    @Override
    public void initView() {

        if (mChatMessageView != null) {
            mChatProvider.removeView(mChatMessageView);
            mChatMessageView.onDestroy();
            mChatMessageView = null;
        }
        if (mInputView != null) {
            // Kept so a rebuild does not lose what the user was typing.
            mLastInputText = mInputView.getInputText();
            mChatProvider.removeView(mInputView);
            mInputView.onDestroy();
            mInputView = null;
        }
        if ("in-class".equals(mMode)) {
            // Both outcomes of the group check set filter type 0.
            if (!XesStringUtils.isEmpty(mChatProvider.getGroupId())) {
                mChatProvider.getChatStatus().updateFilterType(0);
            } else {
                mChatProvider.getChatStatus().updateFilterType(0);
            }
            mChatMessageView = new LiveMessageNewModQualityView(mContext, mChatProvider, liveMessageEntities);
            mInputView = new ChatMessageInputView(mContext, mChatProvider);
            mInputView.setmRegion("ppt");
            mChatViewPosition = 0;
        } else {
            // Outside class, accompany mode takes precedence over skin type.
            if (isAccompany) {
                mChatProvider.getChatStatus().updateFilterType(0);
                mChatMessageView = new LiveMessageTutorView(mContext, mChatProvider, liveMessageEntities);
                mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                mInputView.setmRegion("ppt");
                mChatViewPosition = 0;
            } else {
                mChatProvider.getChatStatus().updateFilterType(0);
                if (skinType == 1) {
                    mChatMessageView = new LiveMessageVoiceQualityView(mContext, mChatProvider, liveMessageEntities);
                    // Voice input views get subject and grade ids; the plain input in the other
                    // branch does not.
                    mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                    ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                    ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                    mInputView.setmRegion("ppt");
                } else {
                    mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
                    mInputView = new ChatMessageInputView(mContext, mChatProvider);
                    mInputView.setmRegion("all");
                }
                mChatViewPosition = 0;
            }
        }

        // Common setup: link the input to the message view, restore saved text, then add both to
        // the provider.
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mInputView.setInputText(mLastInputText);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }
}
