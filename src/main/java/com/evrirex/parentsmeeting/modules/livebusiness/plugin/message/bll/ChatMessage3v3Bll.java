/*
 * Builds and swaps the chat views of a 3v3 group class room. The order of work matches the 1v6
 * room: remove and destroy the old list and input, keeping the typed text. Then pick a new pair
 * from the mode, the accompany flag and the skin. The pair is linked and handed to the chat
 * provider. The in-class list has one layout for all devices, and any mode change triggers a full
 * rebuild.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessage1v6InputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessage3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageTutorView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceQualityView;

/**
 * The chat of the 3v3 group class: in class the group message list with the group input, while a
 * tutor accompanies the tutor list, otherwise the list that fits the room skin.
 */
public class ChatMessage3v3Bll extends BaseChatMessageBll {

    public ChatMessage3v3Bll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
    }

    @Override
    public void initView() {
        // Removing and destroying the old views first keeps a rebuild from leaving two lists or
        // two inputs attached to the room.
        if (mChatMessageView != null) {
            mChatProvider.removeView(mChatMessageView);
            mChatMessageView.onDestroy();
            mChatMessageView = null;
        }
        if (mInputView != null) {
            // The text still being typed is saved here and passed to the new input after the
            // switch, so a mode change does not wipe a half-written message.
            mLastInputText = mInputView.getInputText();
            mChatProvider.removeView(mInputView);
            mInputView.onDestroy();
            mInputView = null;
        }
        // Comparing from the constant means a null mode is not an error. Such a room is treated as
        // outside class.
        if ("in-class".equals(mMode)) {
            // In class only the group's messages show when the student is in a group.
            if (!XesStringUtils.isEmpty(mChatProvider.getGroupId())) {
                // With a group id the filter becomes 2; with an empty or null id it is 0.
                mChatProvider.getChatStatus().updateFilterType(2);
            } else {
                mChatProvider.getChatStatus().updateFilterType(0);
            }
            // Unlike the 1v6 room there is no pad check here: the same 3v3 list is built on every
            // device, paired with the group input on "ppt".
            mChatMessageView = new LiveMessage3v3View(mContext, mChatProvider, liveMessageEntities);
            mInputView = new ChatMessage1v6InputView(mContext, mChatProvider);
            mInputView.setmRegion("ppt");
            mChatViewPosition = 0;
        } else if (isAccompany) {
            mChatProvider.getChatStatus().updateFilterType(0);
            mChatMessageView = new LiveMessageTutorView(mContext, mChatProvider, liveMessageEntities);
            // The subject and grade ids given to the voice input are the ones stored at this
            // point, so setting them after initView has no effect until the next rebuild.
            mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
            ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
            ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
            mInputView.setmRegion("ppt");
            mChatViewPosition = 0;
        } else {
            mChatProvider.getChatStatus().updateFilterType(0);
            // Skin type 1 selects the voice-quality list and voice input on "ppt". Anything else
            // gives the plain list and text input on "all".
            if (skinType == 1) {
                mChatMessageView = new LiveMessageVoiceQualityView(mContext, mChatProvider, liveMessageEntities);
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
        // After any branch both fields hold fresh views. The list is told the mode and which input
        // it drives, then the saved text returns to the input.
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mInputView.setInputText(mLastInputText);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }

    /**
     * The views change with the mode, so they are built again.
     */
    @Override
    public void onModeChange(String mode) {
        // The mode is stored by the base class before the rebuild, because initView chooses its
        // branch from the stored mode.
        super.onModeChange(mode);
        initView();
    }
}
