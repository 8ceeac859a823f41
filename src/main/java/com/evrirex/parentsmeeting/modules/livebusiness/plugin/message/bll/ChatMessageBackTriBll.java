/*
 * Builds the playback chat UI, a message list plus an input view on the chat provider, and turns
 * playback messages into list entries. initView destroys any existing views, keeping their unsent
 * text, and then creates the voice or plain variants according to skinType. It wires both views to
 * the same SendMsg and to each other. setSendMsg must be called before initView, because the views
 * receive the value current at build time. addMsg maps each LiveBackMessageEntity to a
 * LiveMsgEntity, with a badge image taken from the module JSON, and removeOverMsg passes a seek
 * position to the message view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.SendMsg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule.OptInitModuleBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.CorrectUtils;

public class ChatMessageBackTriBll extends BaseChatMessageBll {
    /**
     * Handed to both views by each initView; setting it later does not reach views already built.
     */
    private SendMsg sendMsg;
    private ILiveRoomProvider mLiveRoomProvider;

    public ChatMessageBackTriBll(Context context, ILiveRoomProvider liveRoomProvider, IChatProvider chatProvider) {
        super(context, chatProvider);
        mLiveRoomProvider = liveRoomProvider;
    }

    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }

    @Override
    public void initView() {
        // Old views are removed and destroyed first, so calling initView again does not leave
        // duplicate views on the provider.
        if (mChatMessageView != null) {
            mChatProvider.removeView(mChatMessageView);
            mChatMessageView.onDestroy();
            mChatMessageView = null;
        }
        if (mInputView != null) {
            // Unsent input text is saved here and put back into the new input view below.
            mLastInputText = mInputView.getInputText();
            mChatProvider.removeView(mInputView);
            mInputView.onDestroy();
            mInputView = null;
        }
        // skinType 1 selects the voice-capable views, and any other value selects the plain ones.
        // Both variants are given the same liveMessageEntities list.
        if (skinType == 1) {
            mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
            this.mInputView.setmRegion("all");
            mChatMessageView = new LiveMessageVoiceView(mContext, mChatProvider, liveMessageEntities);
        } else {
            mInputView = new ChatMessageInputView(mContext, mChatProvider);
            this.mInputView.setmRegion("all");
            mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
        }
        mInputView.setInputText(mLastInputText);
        mChatProvider.addView(this.mInputView, 0, 1);
        this.mInputView.setSendMsg(sendMsg);
        // The message view is told about the input view, so both views share the same input and
        // send handling.
        if (mChatMessageView != null) {
            mChatMessageView.setMode(mMode);
            mChatMessageView.setInputAction(this.mInputView);
            mChatMessageView.setSendMsg(sendMsg);
            mChatProvider.addView(mChatMessageView, 1, 0);
        }
    }

    public void addMsg(LiveBackMessageEntity liveBackMessageEntity) {
        // Concatenating with "" makes a null text show as the string "null".
        String defText = "" + liveBackMessageEntity.getText();
        String headImg = liveBackMessageEntity.getHeadImg();
        // A from value of 0 marks the student's own message, which is labelled "我" (Chinese for
        // "me") instead of the sender name.
        String senderName = (liveBackMessageEntity.getFrom() == 0) ? "我" : liveBackMessageEntity.getSender();
        LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
        liveMsgEntity.setId(liveBackMessageEntity.getId());
        liveMsgEntity.setType(liveBackMessageEntity.getType());
        liveMsgEntity.setSenderName(senderName);
        liveMsgEntity.setText(defText);
        liveMsgEntity.setHeadUrl(headImg);
        liveMsgEntity.setTitleId(String.valueOf(liveBackMessageEntity.getTitleId()));
        // The count shown comes from getContinueRights, while the badge image below is chosen from
        // getEvenNum.
        liveMsgEntity.setEvenNum("" + liveBackMessageEntity.getContinueRights());
        // The module JSON is fetched again for every message added.
        String sKInfo = OptInitModuleBridge.getJson(mLiveRoomProvider);
        // A non-numeric evenNum falls back to 0 before the badge image is looked up.
        liveMsgEntity.setEvenImagePath(CorrectUtils.getPsRightLabel(sKInfo, XesConvertUtils.tryParseInt(liveBackMessageEntity.getEvenNum(), 0)));
        liveMsgEntity.setEventHeight(CorrectUtils.getIconHeightInfo(sKInfo));
        addMessage(liveMsgEntity);
    }

    /**
     * Before initView has built a message view, this call does nothing.
     */
    public void removeOverMsg(long position) {
        if (mChatMessageView != null) {
            mChatMessageView.removeMessage(position);
        }
    }
}
