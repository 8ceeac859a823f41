/*
 * Chat logic that builds the message list and input views, using voice variants for skin type 1,
 * and registers both with the chat provider. Each incoming message goes to the base class first.
 * The sender's first letter then picks a message type, and teacher messages pop up a hint view for
 * three seconds unless the chat status filter type is 1. tutorMsgHintPager holds the one hint on
 * screen, and each new teacher message replaces it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.constant.ChatConstant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.constant.ViewLayoutType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseMsgHintView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorMsgHintPager;

import org.json.JSONObject;

public class ChatMessageTriBll extends BaseChatMessageBll {
    /**
     * The hint now shown, or null before any teacher message; a new hint removes the old one, and
     * the delayed removal compares against this field.
     */
    private BaseMsgHintView tutorMsgHintPager;

    public ChatMessageTriBll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
    }

    @Override
    public void initView() {
        // Skin type 1 gets the voice list and voice input, which also take subject and grade ids
        // through a cast and use the region "ppt"; any other skin gets the plain views with region
        // "all".
        if (skinType == 1) {
            mChatMessageView = new LiveMessageVoiceView(mContext, mChatProvider, liveMessageEntities);
            mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
            ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
            ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
            mInputView.setmRegion("ppt");
        } else {
            mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
            mInputView = new ChatMessageInputView(mContext, mChatProvider);
            mInputView.setmRegion("all");
        }
        // Mode and the input link are set on whichever list view was built, then both views are
        // handed to the provider with their view kind and position.
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mChatProvider.addView(mChatMessageView, ViewLayoutType.MESSAGE_VIEW, ViewLayoutType.POSITION_MESSAGE);
        mChatProvider.addView(mInputView, ViewLayoutType.INPUT_VIEW, ViewLayoutType.POSITION_ALL);
    }

    @Override
    public void addMessage(JSONObject str) {
        super.addMessage(str);
        String msg = str.optString("msg");
        String sender = str.optString("local_sender", "");
        String name = str.optString("name");
        int msgType;
        // Only the first character counts: "s" maps to MESSAGE_CLASS, "t" to MESSAGE_TEACHER, "f"
        // to MESSAGE_COUN_TEACHER, and anything else, including a missing sender (empty default),
        // to MESSAGE_MINE.
        if (sender.startsWith("s")) {
            msgType = ChatConstant.MESSAGE_CLASS;
        } else if (sender.startsWith("t")) {
            msgType = ChatConstant.MESSAGE_TEACHER;
        } else if (sender.startsWith("f")) {
            msgType = ChatConstant.MESSAGE_COUN_TEACHER;
        } else {
            msgType = ChatConstant.MESSAGE_MINE;
        }

        // Hints appear only for the two teacher types, and only while the chat status filter type
        // is not 1.
        if (isTeacher(msgType) && mChatProvider.getChatStatus().getStatus().getFilterType() != 1) {
            // Removing the previous hint first keeps at most one hint view in the provider.
            if (tutorMsgHintPager != null) {
                mChatProvider.removeView(tutorMsgHintPager);
            }
            tutorMsgHintPager = new TutorMsgHintPager(mContext);
            mChatProvider.addView(tutorMsgHintPager, ViewLayoutType.MESSAGE_HINT_VIEW, ViewLayoutType.POSITION_MESSAGE);
            // initParams receives the base class's pkHeight after the view has been added.
            tutorMsgHintPager.initParams(pkHeight);
            // Captures this hint so the timer removes it only if it is still current. Example:
            // hints at 0 s and 2 s; the first timer at 3 s sees the newer hint in the field and
            // does nothing, and the second timer removes it at 5 s.
            final BaseMsgHintView shownHint = tutorMsgHintPager;
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tutorMsgHintPager == shownHint) {
                        mChatProvider.removeView(shownHint);
                    }
                }
            }, 3000L);
            tutorMsgHintPager.setShowMsg(name, msg, msgType);
        }
    }

    /**
     * True for MESSAGE_TEACHER (1) and MESSAGE_COUN_TEACHER (4), that is, senders starting with
     * "t" or "f".
     */
    private boolean isTeacher(int msgType) {
        return msgType == ChatConstant.MESSAGE_TEACHER || msgType == ChatConstant.MESSAGE_COUN_TEACHER;
    }
}
